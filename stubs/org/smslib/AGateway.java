// Stand-in for SMSLib's AGateway: the modem is a folder, see README.
package org.smslib;

import java.io.File;
import java.util.Arrays;

/**
 * A gateway is a port folder of the modem folder. Service reads its fields.
 */
public abstract class AGateway {
    public enum Protocols { PDU }

    // Attributes :
    protected String m_sGatewayId        = null;
    protected File   m_fPort             = null;
    protected String m_sSmscNumber       = "";
    /** Locations the reads cover (two letters each), as set on the AT handler; null reads them all. */
    protected String m_sStorageLocations = null;

    // Constructor :
    protected AGateway( String _sGatewayId, File _fPort ) {
        this.m_sGatewayId = _sGatewayId;
        this.m_fPort      = _fPort;
    }

    // Setters : a folder has a single mode, so these set nothing.
    public void   setProtocol( Protocols _protocol ) {
    }

    public void   setInbound( boolean _isInbound ) {
    }

    public void   setOutbound( boolean _isOutbound ) {
    }

    // Getters :
    public String getGatewayId() {
        return  this.m_sGatewayId;
    }

    /** The two-letter subfolders of the port, sorted and concatenated ("MESM"). */
    protected String listStorageLocations() {
        String[] asNames = this.m_fPort.list( ( d, s ) -> s.matches( "[A-Za-z]{2}" ) && new File( d, s ).isDirectory() );
        if ( asNames == null ) {
            return  "";
        }
        Arrays.sort( asNames );
        return  String.join( "", asNames );
    }
}

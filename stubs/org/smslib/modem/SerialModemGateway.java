// Stand-in for SMSLib's SerialModemGateway: the modem is a folder, see README.
package org.smslib.modem;

import java.io.File;

import org.smslib.AGateway;

/**
 * The modem on a port: the folder <modem.dir>/<port>. Speed, makers and PINs mean nothing to it.
 */
public class SerialModemGateway extends AGateway {
    /** The modem's storage locations: the port's two-letter subfolders until set. */
    public class ATHandler {
        public String getStorageLocations() {
            return  m_sStorageLocations != null ? m_sStorageLocations : listStorageLocations();
        }

        /** Narrows the reads to these locations ("SM", "MESM") until set again. */
        public void   setStorageLocations( String _sStorageLocations ) {
            m_sStorageLocations = _sStorageLocations;
        }
    }

    // Constructor :
    public SerialModemGateway( String _sGatewayId, String _sPort, int _iBaudRate,
                               String _sManufacturer, String _sModel ) {
        super( _sGatewayId, new File( new File( System.getProperty( "modem.dir", "modem" ) ), _sPort ) );
    }

    // Setters :
    public void   setSimPin( String _sSimPin ) {
    }

    public void   setSimPin2( String _sSimPin2 ) {
    }

    public void   setSmscNumber( String _sSmscNumber ) {
        this.m_sSmscNumber = _sSmscNumber;
    }

    // Getters :
    public ATHandler getATHandler() {
        return  new ATHandler();
    }
}

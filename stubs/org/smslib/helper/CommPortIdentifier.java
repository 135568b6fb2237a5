// Stand-in for SMSLib's CommPortIdentifier (serial library): the modem is a folder, see README.
package org.smslib.helper;

import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A serial port: a subfolder of the modem folder (property modem.dir, default "modem").
 */
public class CommPortIdentifier {
    public static final int PORT_SERIAL = 1;

    // Attributes :
    private String m_sName = null;

    // Constructor :
    private CommPortIdentifier( String _sName ) {
        this.m_sName = _sName;
    }

    /** Without the modem folder, fails as a missing serial library does. */
    public static Enumeration<CommPortIdentifier> getPortIdentifiers() {
        File fModem = new File( System.getProperty( "modem.dir", "modem" ) );
        String[] asPorts = fModem.list( ( d, s ) -> new File( d, s ).isDirectory() );
        if ( asPorts == null ) {
            throw new UnsatisfiedLinkError( "No serial port library: no modem folder " + fModem.getAbsolutePath() );
        }
        return  new Vector<>( Arrays.stream( asPorts ).sorted().map( CommPortIdentifier::new ).toList() ).elements();
    }

    // Getters :
    public String getName() {
        return  this.m_sName;
    }

    public int    getPortType() {
        return  PORT_SERIAL;
    }
}

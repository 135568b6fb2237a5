// Stand-in for SMSLib's Service: the modem is a folder, see README.
package org.smslib;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends into <port>/sent/; reads and deletes the files of the port's location folders.
 */
public class Service {
    // Attributes :
    private static final Service m_instance = new Service();
    private static int           m_iCounter = 0;

    private Map<String, AGateway> m_hmGateways = new LinkedHashMap<>();
    private boolean               m_isStarted  = false;

    // Constructor :
    private Service() {
    }

    public static Service getInstance() {
        return  m_instance;
    }

    // Actions :
    /** A gateway with the same id is replaced. */
    public void   addGateway( AGateway _gateway ) {
        this.m_hmGateways.put( _gateway.getGatewayId(), _gateway );
    }

    public void   removeGateway( AGateway _gateway ) {
        if ( _gateway != null ) {
            this.m_hmGateways.remove( _gateway.getGatewayId(), _gateway );
        }
    }

    /** Fails when a gateway's port has no folder. */
    public void   startService() throws IOException {
        // Only checks that each gateway's port folder exists, whereas SMSLib's Service starts each
        // gateway and opens its modem.
        for ( AGateway gateway : this.m_hmGateways.values() ) {
            if ( ! gateway.m_fPort.isDirectory() ) {
                throw new IOException( "No modem: no folder " + gateway.m_fPort.getAbsolutePath() );
            }
        }
        this.m_isStarted = true;
    }

    public void   stopService() {
        this.m_isStarted = false;
    }

    /** False, writing nothing, when the recipient is not a phone number. */
    public boolean sendMessage( OutboundMessage _message ) throws IOException {
        AGateway gateway = this.getGateway( _message.m_sGatewayId );
        if ( _message.m_sRecipient == null || ! _message.m_sRecipient.matches( "\\+?[0-9]+" ) ) {
            return  false;
        }
        String sBody = _message.m_sText;
        String sExtension = ".txt";
        if ( _message instanceof OutboundBinaryMessage ) {
            sBody      = HexFormat.of().withUpperCase().formatHex( ( (OutboundBinaryMessage) _message ).m_abData );
            sExtension = ".bin";
        }
        File fSent = new File( gateway.m_fPort, "sent" );
        Files.createDirectories( fSent.toPath() );
        File fMessage;
        do {
            fMessage = new File( fSent, System.currentTimeMillis() + "-" + ( ++m_iCounter ) + sExtension );
        } while ( ! fMessage.createNewFile() );
        // The recipient, flash flag, encoding, validity, priority, SMSC number and body become
        // lines of a new file, where SMSLib would send them through the modem.
        Files.writeString( fMessage.toPath(), _message.m_sRecipient + "\n" + _message.m_isFlashSms + "\n"
                           + _message.m_encoding + "\n" + _message.m_iValidityPeriod + "\n" + _message.m_iPriority
                           + "\n" + gateway.m_sSmscNumber + "\n" + sBody + "\n", StandardCharsets.UTF_8 );
        return  true;
    }

    /** One message per file: first line the sender, then the text (hex digits in a ".bin"). */
    public void   readMessages( List<InboundMessage> _alMessages,
                                InboundMessage.MessageClasses _class,
                                String _sGatewayId ) throws IOException {
        AGateway gateway = this.getGateway( _sGatewayId );
        String sLocations = gateway.m_sStorageLocations != null ? gateway.m_sStorageLocations
                                                                 : gateway.listStorageLocations();
        for ( int i = 0; i + 2 <= sLocations.length(); i += 2 ) {
            File[] afFiles = new File( gateway.m_fPort, sLocations.substring( i, i + 2 ) ).listFiles( File::isFile );
            if ( afFiles == null ) {
                continue;
            }
            Arrays.sort( afFiles );
            for ( File f : afFiles ) {
                // Each file of a location folder becomes one message, whereas SMSLib reads the
                // messages stored in the modem.
                List<String> alLines = Files.readAllLines( f.toPath(), StandardCharsets.UTF_8 );
                boolean isBinary = f.getName().toLowerCase().endsWith( ".bin" );
                String  sText    = alLines.size() < 2 ? "" : String.join( "\n", alLines.subList( 1, alLines.size() ) );
                _alMessages.add( new InboundMessage( f, alLines.isEmpty() ? "" : alLines.get( 0 ).trim(),
                                                     isBinary ? sText.replaceAll( "\\s", "" ) : sText, isBinary ) );
            }
        }
    }

    /** True when the message's file was removed. */
    public boolean deleteMessage( InboundMessage _message ) throws IOException {
        this.checkStarted();
        return  _message.m_fFile.delete();
    }

    private void   checkStarted() throws IOException {
        if ( ! this.m_isStarted ) {
            throw new IOException( "The GSM service is not started" );
        }
    }

    // Getters :
    private AGateway getGateway( String _sGatewayId ) throws IOException {
        this.checkStarted();
        AGateway gateway = this.m_hmGateways.get( _sGatewayId );
        if ( gateway == null ) {
            throw new IOException( "No gateway " + _sGatewayId );
        }
        return  gateway;
    }
}

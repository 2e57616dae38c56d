/*
 * Callback contract for a connection: received text messages, plus connect and disconnect events.
 */
package syvelio.mage.nio.callback;

public interface ConnectionListener
{

    void onMessage(String message);

    void onConnected();

    void onDisconnected();

}

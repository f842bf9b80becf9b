/*
 * Checked exception with a plain message; ServiceListener shows that message in an alert.
 */
package network.connect.exception;

public class ServiceException extends Exception {

    public ServiceException(String exc) {
        super(exc);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }

}

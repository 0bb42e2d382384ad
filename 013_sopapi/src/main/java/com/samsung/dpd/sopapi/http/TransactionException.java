/*
 * A checked exception hierarchy for device transactions: a base class with four constructors,
 * marker subclasses that carry neither message nor cause, and three HTTP subclasses.
 * HttpTransaction throws HttpException for a non-200 upload status. It wraps library failures in
 * the Recoverable or Unrecoverable variant.
 */
package com.samsung.dpd.sopapi.http;

public class TransactionException extends Exception {

    private static final long serialVersionUID = -454749300809434997L;

    public TransactionException() {
    }

    public TransactionException(String message) {
        super(message);
    }

    public TransactionException(String message, Throwable cause) {
        super(message, cause);
    }

    public TransactionException(Throwable cause) {
        super(cause);
    }

    /**
     * Marker subclasses are told apart only by type, since their implicit constructor leaves
     * message and cause null.
     */
    public static class TransactionInterruptedException extends TransactionException {
        private static final long serialVersionUID = 2011125175192050833L;

    }

    public static class NotSupportedException extends TransactionException {

        private static final long serialVersionUID = 664104834733718977L;

    }

    public static class DeviceNotFoundExceptopn extends TransactionException {

        private static final long serialVersionUID = 6943657262831006851L;

    }

    public static class FileNotFoundException extends TransactionException {

        private static final long serialVersionUID = -216285723866019480L;

    }

    public static class CanceledException extends TransactionException {

        private static final long serialVersionUID = 5065689526335705700L;

    }

    public static class PrinterDoesntTurnedOnException extends TransactionException {

        private static final long serialVersionUID = -6652104269035498728L;

    }

    public static class PrinterDoesntSwitchedOffException extends TransactionException {

        private static final long serialVersionUID = 4067305008706250646L;

    }

    /**
     * Carries the HTTP status of a rejected response; sendFile raises it for any status other than
     * 200, with no message or cause.
     */
    public static class HttpException extends TransactionException {
        private static final long serialVersionUID = -4341393181093550091L;

        private final int status;

        public HttpException(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * HttpTransaction uses this for any IOException from the HTTP layer other than
     * commons-httpclient's HttpException.
     */
    public static class HttpExceptionUnrecoverable extends TransactionException {

        private static final long serialVersionUID = -7875172871969231861L;

        public HttpExceptionUnrecoverable(Throwable cause) {
            super(cause);
        }
    }

    /**
     * HttpTransaction uses this to wrap commons-httpclient's HttpException, such as a protocol
     * error.
     */
    public static class HttpExceptionRecoverable extends TransactionException {

        private static final long serialVersionUID = 3410109974303952033L;

        public HttpExceptionRecoverable(Throwable cause) {
            super(cause);
        }
    }
}

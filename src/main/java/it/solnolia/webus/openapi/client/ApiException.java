package it.solnolia.webus.openapi.client;

/**
 * A failed call to the transit server: the HTTP status (0 when no answer came) and the body of the
 * answer, which for most calls still holds a response in the call's own format.
 */
public class ApiException extends Exception {
    private final int code;
    private final String responseBody;

    public ApiException(Throwable cause) {
        super(cause);
        this.code = 0;
        this.responseBody = null;
    }

    public ApiException(String message, int code, String responseBody) {
        super(message);
        this.code = code;
        this.responseBody = responseBody;
    }

    public int getCode() {
        return code;
    }

    public String getResponseBody() {
        return responseBody;
    }
}

package app.request;

import com.google.gson.annotations.SerializedName;

/**
 * Response from API in case of failed request
 */
public final class ErrorResponse {
    /**
     * Gson fills this from "error_message". It stays null when the response has no such key.
     */
    @SerializedName("error_message")
    private String errorMessage;
    public final String getErrorMessage() {
        return this.errorMessage;
    }
}

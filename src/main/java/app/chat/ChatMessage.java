/*
 * Data holder for one chat message: its text, sender rider id, image URL and timestamp. Only the
 * message and the rider id have getters.
 */
package app.chat;

public class ChatMessage {
    private String message, riderId, imageUrl, timestamp;

    public String getMessage() {
        return message;
    }

    public String getRiderId() {
        return riderId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRiderId(String riderId) {
        this.riderId = riderId;
    }
}

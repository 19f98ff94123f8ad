/*
 * A stored or incoming service message that can travel between Android components as a Parcelable.
 * writeToParcel writes the eight fields in a fixed order, and the Parcel constructor reached
 * through CREATOR reads them back in that same order. Each parcel read must match its write in
 * type and position, or the fields shift and take the wrong values.
 */
package org.ta.easy.instances;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * A message from the service (a push notification), as the messages table of the legacy
 * database holds it.
 */
public class Message implements Parcelable {
    /** The rowid of the stored message; 0 when it is not stored. */
    private long id;
    /**
     * There is no getter, so it is kept only through the parcel and in toString.
     */
    private int srvId;
    private String title;
    private String message;
    /** Milliseconds. */
    private long time;
    private int type;
    private int orderId;
    /** A link to an image; may be null. */
    private String imageLink;

    public Message() {
    }

    /**
     * Every argument is stored as given; no check is made for null texts or a zero id.
     */
    public Message(long id, int srvId, String title, String message, long time, int type, int orderId, String imageLink) {
        this.id = id;
        this.srvId = srvId;
        this.title = title;
        this.message = message;
        this.time = time;
        this.type = type;
        this.orderId = orderId;
        this.imageLink = imageLink;
    }

    /**
     * The reads follow writeToParcel: long, int, two strings, long, two ints, then a string. A new
     * field must be added to both methods at the same position.
     */
    protected Message(Parcel in) {
        id = in.readLong();
        srvId = in.readInt();
        title = in.readString();
        message = in.readString();
        time = in.readLong();
        type = in.readInt();
        orderId = in.readInt();
        imageLink = in.readString();
    }

    /**
     * Android finds this static field by its name when it rebuilds a Message from a parcel.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Any change to this order must also be made in the Parcel constructor.
        dest.writeLong(id);
        dest.writeInt(srvId);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeLong(time);
        dest.writeInt(type);
        dest.writeInt(orderId);
        dest.writeString(imageLink);
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getImageLink() {
        return imageLink;
    }

    @NonNull
    @Override
    public String toString() {
        // Used for logging, this prints every field, null texts as "null".
        return "Message{id=" + id + ", srv_id=" + srvId + ", title=" + title + ", message=" + message
                + ", time=" + time + ", type=" + type + ", ord=" + orderId + ", ilink=" + imageLink + "}";
    }
}

package org.ta.easy.view.navigations.classses;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the side menu from the settings reply (response.menuItems). The app numbers the
 * rows 0..n-1 in server order.
 * <p>
 * type names the screen the entry opens (e.g. "trips", "cards", "favorites", "promo", "bonuses",
 * "messages", "services", "language", "share"); an entry with a url opens that page instead.
 */
@Entity(tableName = "menu_items")
public class MenuItemm {
    @PrimaryKey
    private int id;

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("visible")
    @Expose
    private Boolean visible = true;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** A drawable name or a path on the service host. */
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }
}

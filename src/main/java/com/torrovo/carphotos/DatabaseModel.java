/*
 * Realm-stored record holding an id, a type, a name, a photo string and a timestamp.
 */
package com.torrovo.carphotos;

import io.realm.RealmObject;

public class DatabaseModel extends RealmObject {

    private long id;
    private String type,name,photo;
    private long timestamp;

    /**
     * Realm requires a public no-argument constructor to create instances.
     */
    public DatabaseModel() {}

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    /**
     * Apart from setId, the setters are package-private, so only code in this package can change
     * these fields.
     */
    void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    void setPhoto(String photo) {
        this.photo = photo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}

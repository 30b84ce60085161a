/*
 * Stand-in for the Firebase Realtime Database SDK: the value at a location while a transaction
 * changes it.
 */
package com.google.firebase.database;

public class MutableData {
    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> type) {
        return new DataSnapshot(null, value).getValue(type);
    }

    public void setValue(Object value) {
        this.value = value;
    }
}

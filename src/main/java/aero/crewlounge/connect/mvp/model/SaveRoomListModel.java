/*
 * Pairs an event id with its list of RoomListModel entries and identifies the pair by event id
 * alone.
 */
package aero.crewlounge.connect.mvp.model;

import java.util.ArrayList;

public class SaveRoomListModel {
    private String eventID;
    private ArrayList<RoomListModel> roomList;

    public SaveRoomListModel(String eventID, ArrayList<RoomListModel> roomList) {
        this.eventID = eventID;
        this.roomList = roomList;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public ArrayList<RoomListModel> getRoomList() {
        return roomList;
    }

    public void setRoomList(ArrayList<RoomListModel> roomList) {
        this.roomList = roomList;
    }

    @Override
    public boolean equals(Object obj) {
        SaveRoomListModel model = (SaveRoomListModel) obj;
        return model.eventID.equals(eventID);
    }
}

/*
 * Serializable holder of object id strings and a local player name, with plain getters and
 * setters. Event ids and event-fish ids use fixed 14-slot arrays, and overall ids use a 5-slot
 * array.
 */
package jp.torletor.basschallenge;

import java.io.Serializable;

class NiftyCloudData implements Serializable {

    /**
     * Fixed at 1, so serialized copies are matched to this class by that number rather than by a
     * computed one.
     */
    private static final long serialVersionUID = 1L;

    public String getObjectId() {
        return objectId_;
    }

    public void setObjectId(final String objectId) {
        objectId_ = objectId;
    }

    private String objectId_;

    /**
     * The arrays are created with each instance, and every slot is null until it is set.
     */
    private String[] eventObjectId_ = new String[14];
    private String[] overallObjectId_ = new String[5];

    private String profileObjectId_;
    private String totalObjectId_;
    private String localPlayerName_;

    /**
     * Indexes run from 0 to 13. Any other index throws ArrayIndexOutOfBoundsException, here, in
     * the setter and in the event-fish accessors.
     */
    public String getEventObjectId(final int index) {
        return eventObjectId_[index];
    }

    public void setEventObjectId(int index, String objectId) {
        eventObjectId_[index] = objectId;
    }

    /**
     * Valid indexes run from 0 to 4, for this getter and its setter.
     */
    public String getOverallObjectId(final int index) {
        return overallObjectId_[index];
    }

    public void setOverallObjectId(int index, String objectId) {
        overallObjectId_[index] = objectId;
    }

    public String getProfileObjectId() {
        return profileObjectId_;
    }

    public void setProfileObjectId(final String objectId) {
        profileObjectId_ = objectId;
    }

    public String getTotalObjectId() {
        return totalObjectId_;
    }

    public void setTotalObjectId(final String objectId) {
        totalObjectId_ = objectId;
    }

    public String getLocalPlayerName() {
        return localPlayerName_;
    }

    public void setLocalPlayerName(final String playerName) {
        localPlayerName_ = playerName;
    }

    private String[] eventFishObjectId_ = new String[14];

    public String getEventFishObjectId(final int index) {
        return eventFishObjectId_[index];
    }

    public void setEventFishObjectId(int index, String objectId) {
        eventFishObjectId_[index] = objectId;
    }

}

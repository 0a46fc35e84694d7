/*
 * Records which user-works type and which list position changed, both plain integers set at
 * construction.
 */
package com.lannovo.girldiary.event;

public class UserWorksChangedEvent {
    public int mPosition;
    public int mUserWorksType;

    public UserWorksChangedEvent(int UserWorksType, int position) {
        mUserWorksType = UserWorksType;
        mPosition = position;
    }

}

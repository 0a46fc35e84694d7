/*
 * Carries no data; its type alone is the delete-diary signal.
 */
package com.lannovo.girldiary.event;

public class DeleteDiaryEvent {

    /*删除日记事件*/
    public DeleteDiaryEvent() {
    }
}

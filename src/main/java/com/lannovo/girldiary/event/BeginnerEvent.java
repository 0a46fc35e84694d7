/*
 * Pairs an integer action code with an optional payload of any type; data stays null with the
 * one-argument constructor.
 */
package com.lannovo.girldiary.event;

public class BeginnerEvent {
    public int action;
    public Object data;

    public BeginnerEvent(int action) {
        this.action = action;
    }

    public BeginnerEvent(int action, Object data) {
        this.action = action;
        this.data = data;
    }
}

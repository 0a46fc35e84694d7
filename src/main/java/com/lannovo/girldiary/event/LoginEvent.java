/*
 * Carries no data; its type alone is the login signal.
 */
package com.lannovo.girldiary.event;

public class LoginEvent {
    /*登录事件*/

    public LoginEvent() {
    }
}

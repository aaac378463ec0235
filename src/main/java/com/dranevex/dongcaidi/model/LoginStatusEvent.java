package com.dranevex.dongcaidi.model;

/**
 * Posted on login (true) and on logout (false).
 */
public class LoginStatusEvent {
        public boolean loggedIn;

        public LoginStatusEvent(boolean loggedIn) {
                this.loggedIn = loggedIn;
        }
}

package com.lannovo.girldiary.model;

import java.io.Serializable;

/**
 * Holds a self-update switch and a channel name, serializable.
 */
public class SelfUpdateConfig implements Serializable {

    public boolean useSelfUpdate;

    public String channel;
}

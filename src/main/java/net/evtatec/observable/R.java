package net.evtatec.observable;

public final class R {

    private R(){

    }

}

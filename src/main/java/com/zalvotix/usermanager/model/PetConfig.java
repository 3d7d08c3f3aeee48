/*
 * Holds one int switch with a getter and a setter; it starts at 0.
 */
package com.zalvotix.usermanager.model;

import java.io.Serializable;

public class PetConfig implements Serializable {

    private int open_pet;

    public int getOpen_pet() {
        return open_pet;
    }

    public void setOpen_pet(int open_pet) {
        this.open_pet = open_pet;
    }
}

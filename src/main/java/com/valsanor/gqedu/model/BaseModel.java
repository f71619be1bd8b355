package com.valsanor.gqedu.model;

import m.query.main.MQManager;

// Base of the models: the MQManager is kept out of their JSON
public class BaseModel {

    protected transient MQManager $;

    public BaseModel() {
    }

    public BaseModel(MQManager $) {
        this.$ = $;
    }

    public void set$(MQManager $) {
        this.$ = $;
    }

}

package com.zalridor.androidapp.data.source.remote.model.shipping;

import ib.a_2;
import ib.c_2;

import java.util.List;

public class Body {

    @c_2("freightResult")
    @a_2
    private List<FreightResult> freightResult = null;

    /**
     * Null until set, so callers must handle a null list as well as an empty one.
     */
    public List<FreightResult> getFreightResult() {
        return freightResult;
    }

    public void setFreightResult(List<FreightResult> freightResult) {
        this.freightResult = freightResult;
    }

}

package com.dalvafen.bussiness.bus;

import java.io.IOException;

/**
 * The answer to a DataBus request: the operation, its data (JSON) or the error.
 */
public interface BusCallback {
    void onDataAvailable(int operation, String data, IOException e);
}

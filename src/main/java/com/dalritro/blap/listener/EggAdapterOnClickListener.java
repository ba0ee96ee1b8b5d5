/*
 * Callback contract that receives an integer type and a string value.
 */
package com.dalritro.blap.listener;

public interface EggAdapterOnClickListener {
    void onListener(int type, String s);
}

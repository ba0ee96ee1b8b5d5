package com.dalritro.blap.utils;

/**
 * The app's log calls under the name most files use; the methods are IMLog's.
 */
public class YRLog extends IMLog {
}

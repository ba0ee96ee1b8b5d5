/*
 * Stand-in for the Android-PickerView library's TimePickerView (com.bigkoo.pickerview).
 * The app only declares a field of this type (OptionOrdinaryActivity.pvTime) and never builds,
 * shows or reads one, so the stand-in is the bare type with no members.
 */
package com.bigkoo.pickerview;

/**
 * A time picker dialog type; nothing in the app calls a member of it.
 */
public class TimePickerView {
}

/*
 * A Parcelable handler for a list of selected items, told whether they came from picking and what
 * maximum number is allowed.
 */
package com.norrotia.imagepicker;

import android.content.Context;
import android.os.Parcelable;

import java.util.ArrayList;

public interface SelectionHandler extends Parcelable{
    boolean handleSelection(Context context, ArrayList<String> selectedList, boolean fromPick, int maxNumber, SelectionCallback callback);
}

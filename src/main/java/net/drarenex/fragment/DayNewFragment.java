/*
 * Empty support-library Fragment subclass that declares no members and overrides no lifecycle
 * methods.
 */
package net.drarenex.fragment;

import android.support.v4.app.Fragment;

public class DayNewFragment extends Fragment
{

}

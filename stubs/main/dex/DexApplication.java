package dex;

import androidx.multidex.MultiDexApplication;

/**
 * Stand-in for the dex support application the code names: hands on to androidx.multidex.
 */
public class DexApplication extends MultiDexApplication {
}

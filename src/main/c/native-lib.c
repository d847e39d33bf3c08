/* The app's own native library: loaded by notifyInit; it declares no native function. */

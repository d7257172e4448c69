/* Stand-in for the MSA OAID SDK's native library libmsaoaidsec.so: an empty library, so that
   System.loadLibrary("msaoaidsec") finds one. The device-id helper does not call into it. */

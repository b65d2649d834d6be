// Stand-in for the MRGS map type: a plain map.
package ru.pelraro.mrgservice;

import java.util.HashMap;

public class MRGSMap extends HashMap<Object, Object> {
    private static final long serialVersionUID = 1L;
}

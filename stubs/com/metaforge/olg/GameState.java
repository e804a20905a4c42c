// Stand-in for the maker's com.metaforge.olg library, which no registry serves: the type only, as
// this project uses no member of it.
package com.metaforge.olg;

import java.io.Serializable;

public class GameState implements Serializable {
    private static final long serialVersionUID = 1L;
}

// Compile-only stand-in for Glide's RequestManagerTreeNode (minified name l); nothing in the app runs it.
package com.bumptech.glide.manager;

public interface l {
}

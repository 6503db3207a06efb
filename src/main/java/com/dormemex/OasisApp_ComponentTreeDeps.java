/*
 * Empty class that declares no members.
 */
package com.dormemex;

public final class OasisApp_ComponentTreeDeps {
}

// Stand-in for Anko's AnkoLogger (not served): a marker interface.
package org.jetbrains.anko;

public interface AnkoLogger {
}

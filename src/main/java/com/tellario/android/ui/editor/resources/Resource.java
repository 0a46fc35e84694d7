/*
 * Empty marker interface that BaseResource implements to tag editor resources.
 */
package com.tellario.android.ui.editor.resources;

public interface Resource {
}

package com.dalvetor.project.view;

/**
 * Marker interface with no methods, extended by the live views.
 */
public interface MVPView {
}

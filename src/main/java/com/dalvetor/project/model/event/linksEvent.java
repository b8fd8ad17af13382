/*
 * Wraps a package-private string list that stays null until code in the package assigns it.
 */
package com.dalvetor.project.model.event;

import java.util.List;

public class linksEvent {
    List<String> strings;
}

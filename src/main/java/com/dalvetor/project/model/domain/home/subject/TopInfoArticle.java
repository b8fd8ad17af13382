/*
 * Declares an empty class that holds no state and defines no behaviour.
 */
package com.dalvetor.project.model.domain.home.subject;

public class TopInfoArticle {

}

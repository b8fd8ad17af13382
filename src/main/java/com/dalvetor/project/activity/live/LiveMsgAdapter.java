/*
 * Declares an adapter class that has no members.
 */
package com.dalvetor.project.activity.live;

public class LiveMsgAdapter {
}

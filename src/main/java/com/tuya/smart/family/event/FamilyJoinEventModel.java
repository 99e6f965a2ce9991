package com.tuya.smart.family.event;

/**
 * Posted on the event bus when the user has joined a home (invitation accepted).
 */
public class FamilyJoinEventModel {
}

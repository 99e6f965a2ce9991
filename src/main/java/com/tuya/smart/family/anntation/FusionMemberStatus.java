/*
 * Integer codes for a fusion member's invitation status, numbered one through six.
 */
package com.tuya.smart.family.anntation;

public @interface FusionMemberStatus {

  int WAITING = 1;

  int ACCEPT = 2;

  int REJECT = 3;

  int PENDING_PROPERTY_APPROVAL = 4;

  int FAILURE = 5;

  int PENDING_OWNER_APPROVAL = 6;
}

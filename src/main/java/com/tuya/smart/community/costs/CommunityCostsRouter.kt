/*
 * Holds the target string that CommunityCostsApp matches to open the costs screen.
 */
package com.tuya.smart.community.costs

object CommunityCostsRouter {
    const val COMMUNITY_COSTS = "community_costs"
}

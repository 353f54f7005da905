// Stand-in for the engine's statistics manager: the cache is built with one; it keeps nothing here.
package com.ralnoro.rtdm.implementation.statistics;

public class StatisticsManager {
}

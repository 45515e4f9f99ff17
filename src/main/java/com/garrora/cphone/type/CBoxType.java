package com.garrora.cphone.type;

/**
 * Marker for everything a Parser builds.
 */
public interface CBoxType
{
}

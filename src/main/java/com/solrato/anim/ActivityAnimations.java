package com.solrato.anim;

/**
 * Another name of {@link AnimationFactory}.
 */
public class ActivityAnimations extends AnimationFactory {
}

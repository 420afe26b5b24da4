package com.renrevik.component.bean;

/**
 * Reply of score/QddScoreFlow/getUserScore: the user's points, as the string content.
 */
public class IntegralBean extends BaseBodyString {
}

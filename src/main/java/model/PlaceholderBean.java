package model;

/**
 * Empty marker class.
 */
public class PlaceholderBean {}

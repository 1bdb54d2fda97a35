/*
 * Declares an empty public class with no fields or methods.
 */
package com.velrono.lzj.cloudproduce.view;

public class EmptyMarker
{
}

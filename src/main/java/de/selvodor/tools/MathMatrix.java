package de.selvodor.tools;

/**
 * An immutable square matrix, with the homogeneous rotations and translations of 3D views.
 */
public class MathMatrix
{
	private final double[][] values;

	private MathMatrix(final double[][] values)
	{
		this.values = values;
	}

	private static double[][] identity(final int size)
	{
		final double[][] result = new double[size][size];
		for (int i = 0; i < size; ++i)
		{
			result[i][i] = 1.0;
		}
		return result;
	}

	/**
	 * @param dim the dimension of the space
	 * @param axis1 the axis turned towards axis2
	 * @param axis2 the other axis of the plane of rotation
	 * @param angle the angle in radians
	 * @return the homogeneous (dim + 1) square matrix of the rotation
	 */
	public static MathMatrix homRot(final int dim, final int axis1, final int axis2, final double angle)
	{
		final double[][] result = identity(dim + 1);
		result[axis1][axis1] = Math.cos(angle);
		result[axis1][axis2] = -Math.sin(angle);
		result[axis2][axis1] = Math.sin(angle);
		result[axis2][axis2] = Math.cos(angle);
		return new MathMatrix(result);
	}

	/**
	 * @param translation the shift
	 * @return the homogeneous matrix of the shift
	 */
	public static MathMatrix homTrans(final MathVector translation)
	{
		final double[][] result = identity(translation.size() + 1);
		for (int i = 0; i < translation.size(); ++i)
		{
			result[i][translation.size()] = translation.get(i);
		}
		return new MathMatrix(result);
	}

	/**
	 * @param other the right factor
	 * @return this times other
	 */
	public MathMatrix mult(final MathMatrix other)
	{
		final int size = values.length;
		final double[][] result = new double[size][size];
		for (int i = 0; i < size; ++i)
		{
			for (int j = 0; j < size; ++j)
			{
				for (int k = 0; k < size; ++k)
				{
					result[i][j] += values[i][k] * other.values[k][j];
				}
			}
		}
		return new MathMatrix(result);
	}

	/**
	 * @param vector a column vector
	 * @return this times the vector
	 */
	public MathVector mult(final MathVector vector)
	{
		final double[] result = new double[values.length];
		for (int i = 0; i < values.length; ++i)
		{
			for (int k = 0; k < values.length; ++k)
			{
				result[i] += values[i][k] * vector.get(k);
			}
		}
		return new MathVector(result);
	}
}

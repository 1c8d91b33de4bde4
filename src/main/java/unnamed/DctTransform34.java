/*
 * Turns coefficients into a 3-wide, 6-high block in fixed-point integers, in two passes. A column
 * pass reads the input and fills the per-instance work array, and a row pass reads work and writes
 * the output. Because work is reused on every call, one instance must serve one transform call at
 * a time.
 */
package unnamed;

/**
 * Scaled inverse DCT producing a block 3 wide and 6 high.
 *
 */


public final class DctTransform34 extends DctBase
{
        private final int[] work = new int[ 18 ];

        public DctTransform34()
        {
            super( 34, 3, 6 );
        }

        public final void transform( int[] b, int b_offset, int[] a, int a_offset, int pitch )
        {
            int x0, x1, x2, x3, x4, x5;
            int t0, t1, t2, t3, t4, t5, t6, t7, t8, t9;
            int workoff = 0;
            int work[] = this.work;
            // Column pass: column i reads 6 coefficients spaced 8 entries apart and stores output
            // row k at work[i + 3k].
            for( int i = 0; i < 3; i++ )
            {
                x0 = b[ b_offset + 0 ] << 13;
                x4 = b[ b_offset + 32 ];
                t0 = x4 * 5792;
                t1 = x0 + t0;
                // Here this term is shifted right by 11 while t9 is shifted left by 2. x0 carries
                // a factor of 2^13, and 2^13 >> 11 leaves 4 = 2^2, so both sides share one scale
                // without a later shift.
                t2 = x0 - t0 - t0 >> 11;
                x2 = b[ b_offset + 16 ];
                t3 = x2 * 10033;
                t4 = t1 + t3;
                t5 = t1 - t3;
                x1 = b[ b_offset + 8 ];
                x3 = b[ b_offset + 24 ];
                x5 = b[ b_offset + 40 ];
                t6 = ( x1 + x5 ) * 2998;
                t7 = t6 + ( x1 + x3 << 13 );
                t8 = t6 + ( x5 - x3 << 13 );
                t9 = x1 - x3 - x5 << 2;
                work[ i + 0 ] = t4 + t7 >> 11;
                work[ i + 15 ] = t4 - t7 >> 11;
                work[ i + 3 ] = t2 + t9;
                work[ i + 12 ] = t2 - t9;
                work[ i + 6 ] = t5 + t8 >> 11;
                work[ i + 9 ] = t5 - t8 >> 11;
                b_offset++;
            }

            // Row pass: row ii reads three work values and writes three outputs, then steps
            // a_offset by pitch. The final >> 18 removes this pass's << 13 and a further 2^5.
            for( int ii = 6; ii > 0; ii-- )
            {
                x0 = work[ workoff + 0 ] << 13;
                x2 = work[ workoff + 2 ];
                t0 = x2 * 5792;
                t1 = x0 + t0;
                t2 = x0 - t0 - t0;
                x1 = work[ workoff + 1 ];
                t3 = x1 * 10033;
                a[ a_offset + 0 ] = t1 + t3 >> 18;
                a[ a_offset + 2 ] = t1 - t3 >> 18;
                a[ a_offset + 1 ] = t2 >> 18;
                a_offset += pitch;
                workoff += 3;
            }
        }
    }
